#!/usr/bin/perl
# Rewrites an AAR's res/ directory (in place) into what aapt1 accepts. Usage: fixres.pl RES_DIR
#  - <macro name="x">v</macro> (newer aapt2 feature): every @macro/x is replaced by v, the tags dropped
#  - <id name="x"/> in values: <item type="id" name="x"/>
#  - <attr name="android:..." format="..."/>: the format is dropped (aapt1: "already defined")
#  - layout files: "@id/ becomes "@+id/ (forward references)
#  - <dimen name="x">30%</dimen>: <item name="x" type="dimen">30%</item> (fractions)
#  - android:lStar (API 31, unknown to aapt1): attributes, attrs and style items are deleted
use strict;
use warnings;
use File::Find;

my $res = shift or die "usage: $0 RES_DIR\n";
-d $res or exit 0;

my @files;
find(sub { push @files, $File::Find::name if -f $_ && /\.xml\z/i }, $res);

sub slurp { my ($f) = @_; open my $h, '<:raw', $f or die "$f: $!"; local $/; my $s = <$h>; close $h; $s }
sub spit  { my ($f, $s) = @_; open my $h, '>:raw', $f or die "$f: $!"; print $h $s; close $h }

my %text = map { $_ => slurp($_) } @files;

# Macros, defined in values*/ files.
my %macro;
for my $f (@files) {
  next unless $f =~ m{/values[^/]*/[^/]+\z};
  while ($text{$f} =~ m{<macro\s+name\s*=\s*"([^"]+)"\s*>(.*?)</macro\s*>}gs) {
    my ($n, $v) = ($1, $2);
    $v =~ s/^\s+|\s+\z//g;
    $macro{$n} = $v;
  }
}
my $expand = sub {
  my ($s) = @_;
  for (1 .. 5) {
    last unless $s =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $macro{$1} ? $macro{$1} : "\@macro/$1"}ge;
  }
  return $s;
};
$macro{$_} = $expand->($macro{$_}) for keys %macro;

for my $f (@files) {
  my $s = $text{$f};
  my $o = $s;
  my $values = $f =~ m{/values[^/]*/[^/]+\z};
  my $layout = $f =~ m{/layout[^/]*/[^/]+\z};

  if (%macro) {
    $s = $expand->($s);
  }
  if ($values) {
    $s =~ s{[ \t]*<macro\b[^>]*?/>[ \t]*\r?\n?}{}g;
    $s =~ s{[ \t]*<macro\b[^>]*>.*?</macro\s*>[ \t]*\r?\n?}{}gs;
    $s =~ s{<id(\s+name\s*=\s*"[^"]*")\s*/>}{<item type="id"$1/>}g;
    $s =~ s{<id(\s+name\s*=\s*"[^"]*")\s*>\s*</id\s*>}{<item type="id"$1/>}g;
    $s =~ s{<attr\b[^>]*>}{
      my $t = $&;
      $t =~ s/\s+format\s*=\s*"[^"]*"// if $t =~ /\bname\s*=\s*"android:/;
      $t
    }ge;
    $s =~ s{<dimen(\s+name\s*=\s*"[^"]*")\s*>(\s*-?[0-9.]+%p?\s*)</dimen\s*>}{<item$1 type="dimen">$2</item>}g;
    # android:lStar: <attr name="android:lStar"/> and <item name="android:lStar">..</item>
    $s =~ s{[ \t]*<attr\s+name\s*=\s*"android:lStar"[^>]*?/>[ \t]*\r?\n?}{}g;
    $s =~ s{[ \t]*<attr\s+name\s*=\s*"android:lStar"[^>]*>.*?</attr\s*>[ \t]*\r?\n?}{}gs;
    $s =~ s{[ \t]*<item\s+name\s*=\s*"android:lStar"\s*>.*?</item\s*>[ \t]*\r?\n?}{}gs;
  }
  if ($layout) {
    $s =~ s{"\@id/}{"\@+id/}g;
  }
  $s =~ s{\s+android:lStar\s*=\s*"[^"]*"}{}g;

  spit($f, $s) if $s ne $o;
}
